/*
 * User profile holder that is not Serializable. Its _PushInfo list starts empty, and
 * balance_point, like every other value, is stored as a string.
 */
package kr.co.galtevio.chargev.Model;

import java.util.ArrayList;

public class UserInfo
{
    public String password;
    public String sex;
    public String birthday;
    public String balance_point;
    public String post_number;
    public String address1;
    public String address2;
    public String membership_card;

    public String car_idx;
    public String car_name;

    public String phone_number;

    public ArrayList<PushInfo> _PushInfo = new ArrayList<PushInfo>();
}
