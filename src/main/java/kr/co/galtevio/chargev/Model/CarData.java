/*
 * Serializable car entry with an id, a name and an isCheck selection flag.
 */
package kr.co.galtevio.chargev.Model;

import java.io.Serializable;

public class CarData implements Serializable
{
    public String car_idx;
    public String car_name;
    public boolean isCheck;
}
