/*
 * Flat parameter holder with no behavior. A caller sets only the fields it needs, and the rest
 * stay null, false or 0; only key and _Photo start with values.
 */
package kr.co.galtevio.chargev.Model;

import java.util.ArrayList;

public class SendData
{
    public String auth_key;
    public String push_id;
    public String st;
    public boolean islogin;
    public String user_idx;
    public String lat;
    public String lng;
    /**
     * Because this is declared as ArrayList<?>, nothing except null can be added through this
     * field; assign a list built with its concrete type instead.
     */
    public ArrayList<?> _Obj;
    public String keyword;
    public int current_page;
    public String sex;
    public String birthday;
    public String car_idx;
    public String password;
    public String new_password;
    public String old_password;
    public String phone_number;
    public String ac3;
    public String user_name;
    public String email;
    public String post_number;
    public String address1;
    public String address2;
    public String type;
    public String membership_card;
    public String station_idx;
    public String reserve_idx;
    public String call_memo;
    public String charger_idx;
    public String credit_idx;
    public String company_idx;
    public String demo;
    public String ministry;
    public String combo;
    public String chargev;
    public String slow;
    public String q;
    public String tran_idx;
    public String car_number;
    public String coupon_idx;
    public String start_date;
    public String start_time;
    public String credit;
    public String pay_class;
    public String idx;
    public String charger_id;
    public String apply_number;
    public String apply_dt;
    public String key = "YOUR_API_KEY";
    public String charge_time;
    public String NET_ID;
    /**
     * Starts as an empty list, so photo strings can be added without a null check.
     */
    public ArrayList<String> _Photo = new ArrayList<String>();
    public String SendMsg;
    public boolean qr;
}
