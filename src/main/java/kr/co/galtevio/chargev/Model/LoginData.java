/*
 * Login result record of profile, card and flag fields, all stored as strings, including
 * balance_point; unlike most of these models it is not Serializable.
 */
package kr.co.galtevio.chargev.Model;

public class LoginData
{
    public String user_idx;
    public String user_name;
    public String phone_number;
    public String password;
    public String email;
    public String sex;
    public String birthday;
    public String membership_card;
    public String user_level;
    public String post_number;
    public String address1;
    public String address2;
    public String reservation_yn;
    public String roaming_yn;
    public String balance_point;
}
