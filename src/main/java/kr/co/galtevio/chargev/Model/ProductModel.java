/*
 * Serializable payment and product record. Every field is a string, including the amounts and the
 * upper-case P_ fields, so numeric values must be parsed before any arithmetic.
 */
package kr.co.galtevio.chargev.Model;

import java.io.Serializable;

public class ProductModel implements Serializable
{
    public String credit;
    public String credit_idx;
    public String name;

    public String P_AMT;
    public String P_EMAIL;
    public String P_GOODS;
    public String P_MOBILE;
    public String P_UNAME;

    public String pay_amount;
    public String amount;
    public String pay_class;
    public String reservation_yn;
    public String amount_per_kwh;

    public String pay_status;
    public String run_km;
    public String tran_idx;
    public String charging_time;

    public String roaming_yn;
    public String product_name;
    public String use_coupon;
    public String apply_dt;
}
