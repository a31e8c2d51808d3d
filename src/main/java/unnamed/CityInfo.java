/*
 * Serializable pair of a city's id string and name, with a bracketed toString for logging.
 */
package unnamed;

import java.io.Serializable;

public final class CityInfo implements Serializable {
    /** 
     * @Fields id : 城市编号 
     */ 
    public String id;

    /** 
     * @Fields cityName : 城市名称 
     */ 
    public String cityName;

    @Override
    public final String toString() {
        return "Cityinfo [id=" + id + ", city_name=" + cityName + "]";
    }
}
