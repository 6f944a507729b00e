/*
 * Holds a total page count together with charger and product lists, both of which start empty.
 */
package kr.co.galtevio.chargev.Model;

import java.util.ArrayList;

public class CListData
{
    public int total_page;
    public ArrayList<ChargerModel> _ChargerModel = new ArrayList<ChargerModel>();
    public ArrayList<ProductModel> _ProductModel = new ArrayList<ProductModel>();
}
