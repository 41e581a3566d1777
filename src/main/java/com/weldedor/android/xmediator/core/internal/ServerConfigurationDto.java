/*
 * Receives the bulk endpoint and token from JSON through Gson and converts them into a
 * ServerConfiguration.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.config.ServerConfiguration;
import com.google.gson.annotations.SerializedName;

public final class ServerConfigurationDto {
    @SerializedName("bulk_endpoint")
    private String bulkEndpoint;

    @SerializedName("token")
    private String token;

    /**
     * Absent fields are never passed on as null: each missing value becomes an empty string, so a
     * payload without a token still yields a configuration.
     */
    public final ServerConfiguration toConfiguration() {
        String bulkEndpoint = this.bulkEndpoint;
        if (bulkEndpoint == null) {
            bulkEndpoint = "";
        }
        String token = this.token;
        if (token == null) {
            token = "";
        }
        return new ServerConfiguration(bulkEndpoint, token);
    }

}
