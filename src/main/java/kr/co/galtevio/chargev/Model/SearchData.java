/*
 * Plain pair of a code string and a name string.
 */
package kr.co.galtevio.chargev.Model;

public class SearchData
{
    public String code;
    public String name;
}
