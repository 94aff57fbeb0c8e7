/*
 * Callbacks that hand over a list of Furniture, either for a search or for the first start.
 */
package com.solderel.sits.interfaces;

import com.solderel.sits.models.Furniture;

import java.util.ArrayList;

public interface ISearchListener
{
    void onSearch(ArrayList<Furniture> listS);
    void onFirstStart(ArrayList<Furniture> listS);
}
