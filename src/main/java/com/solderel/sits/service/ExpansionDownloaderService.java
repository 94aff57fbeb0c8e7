package com.solderel.sits.service;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion-file download service.
 */
public class ExpansionDownloaderService extends DownloaderService {
}
