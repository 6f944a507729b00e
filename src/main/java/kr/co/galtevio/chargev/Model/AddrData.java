/*
 * Serializable address record with several address forms, a post number and an isCheck selection
 * flag.
 */
package kr.co.galtevio.chargev.Model;

import java.io.Serializable;

public class AddrData implements Serializable
{
    public String address1;
    public String address2;
    public String road_address;
    public String jibun_address;
    public String post_number;
    public boolean isCheck;
}
