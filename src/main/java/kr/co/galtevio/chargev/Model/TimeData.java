/*
 * Serializable pair of a start time and an end time, both kept as strings.
 */
package kr.co.galtevio.chargev.Model;

import java.io.Serializable;

public class TimeData implements Serializable
{
    public String start_time;
    public String end_time;
}
