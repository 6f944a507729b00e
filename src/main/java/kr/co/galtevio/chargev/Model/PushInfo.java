/*
 * Serializable push setting entry holding an id, a name and a check_yn flag stored as text.
 */
package kr.co.galtevio.chargev.Model;

import java.io.Serializable;

public class PushInfo implements Serializable
{
    public String push_idx;
    public String push_name;
    public String check_yn;
}
