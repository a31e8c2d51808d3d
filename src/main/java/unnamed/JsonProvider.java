/*
 * Implementers build the JSON on each toJson call; no other contract is defined.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Request data of the account service that writes itself as the JSON "data" object.
 */
public interface JsonProvider {
    JSONObject toJson();
}
