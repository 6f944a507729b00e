/*
 * Serializable station record that keeps its coordinates and counts as strings. Its chargers are
 * held in a ChargerModel list that starts empty and is serialized along with the station.
 */
package kr.co.galtevio.chargev.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class StationMst implements Serializable
{
    public String idx;
    public String station_name;
    public String detail_location;
    public String map_lat;
    public String map_lng;
    public String charger_charging_cnt;
    public String charger_use_cnt;
    public String station_new;

    public ArrayList<ChargerModel> _ChargerModel = new ArrayList<ChargerModel>();
}
