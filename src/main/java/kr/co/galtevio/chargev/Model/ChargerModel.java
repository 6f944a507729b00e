/*
 * Serializable set of fields for charger, station, usage and reservation data, with no behavior of
 * its own. Strings default to null, while the counts, type numbers and coordinates default to 0.
 */
package kr.co.galtevio.chargev.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChargerModel implements Serializable
{
    public String certification_type;
    public String charger_id;
    public String charger_idx;
    public String charger_name;
    /**
     * Coordinates are doubles here, while StationMst keeps map_lat and map_lng as strings.
     */
    public double station_lat;
    public double station_lng;
    public String station_idx;
    public String charging_time;
    public int charger_tot_cnt;
    public int charger_fix_cnt;
    public int charger_charging_cnt;

    public String use_status;
    public String use_point;
    public String use_time;
    public String charger_status;

    public String station_name;
    public String station_address;
    public String station_detail_location;
    public String station_distance;
    public String station_new;

    public String station_type;
    public String station_usetime;

    public String use_idx;
    public String real_use_time;
    public String real_use_watt;
    public String real_use_point;

    public String use_type;
    public String use_watt;

    public String start_time;
    public String end_time;

    public int charger_type_rapidity;
    public int charger_type_slow;

    public String use_status_color;
    public String charger_type;
    public String charge_statue;
    public String charge_status;
    public String reserve_idx;

    public String start_date;
    public String end_date;

    public int getCharger;
    public String setting_time;

    public String create_dt;
    public String user_charging;
    public String credit;

    /**
     * Starts as an empty list rather than null; ArrayList and TimeData are both Serializable, so
     * the list is serialized along with the charger.
     */
    public ArrayList<TimeData> _TimeData = new ArrayList<TimeData>();
}
