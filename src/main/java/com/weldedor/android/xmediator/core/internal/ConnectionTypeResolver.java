/*
 * Turns the platform's network info into a map that describes the connection type, by choosing a
 * ConnectionType value and passing it to ConnectionTypeMapper.toMap. Network type 0 is refined by
 * its subtype code, type 1 is treated as WIFI, and any other type becomes MOBILE_UNKNOWN.
 */
package com.weldedor.android.xmediator.core.internal;

import android.net.NetworkInfo;

import java.util.Map;

public final class ConnectionTypeResolver {
    public static Map<String, String> resolveConnectionType(NetworkInfo networkInfo) {
        ConnectionType connectionType;
        // A null NetworkInfo returns UNAVAILABLE at once, without reading the type or subtype;
        // this is the only path that yields UNAVAILABLE.
        if (networkInfo == null) {
            return ConnectionTypeMapper.toMap(ConnectionType.UNAVAILABLE);
        }
        int type = networkInfo.getType();
        switch (type) {
            case 0:
                // Only type 0 consults the subtype: for example, subtype 13 yields MOBILE_4G and
                // subtype 20 yields MOBILE_5G, while an unlisted code such as 19 falls to
                // MOBILE_UNKNOWN.
                switch (networkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 11:
                    case 12:
                    case 14:
                    case 16:
                        connectionType = ConnectionType.MOBILE_2G;
                        break;
                    case 3:
                    case 8:
                    case 9:
                    case 10:
                    case 15:
                    case 17:
                        connectionType = ConnectionType.MOBILE_3G;
                        break;
                    case 13:
                        connectionType = ConnectionType.MOBILE_4G;
                        break;
                    // Subtype 18 maps to WIFI even though the outer type is 0, so WIFI does not
                    // come only from type 1.
                    case 18:
                        connectionType = ConnectionType.WIFI;
                        break;
                    case 20:
                        connectionType = ConnectionType.MOBILE_5G;
                        break;
                    default:
                        connectionType = ConnectionType.MOBILE_UNKNOWN;
                        break;
                }
                return ConnectionTypeMapper.toMap(connectionType);
            case 1:
                connectionType = ConnectionType.WIFI;
                return ConnectionTypeMapper.toMap(connectionType);
            // Any type other than 0 or 1 is reported as MOBILE_UNKNOWN rather than UNAVAILABLE.
            default:
                connectionType = ConnectionType.MOBILE_UNKNOWN;
                return ConnectionTypeMapper.toMap(connectionType);
        }
    }
}
