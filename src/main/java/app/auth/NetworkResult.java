/*
 * Gson-mapped network status that pairs a connected flag with a NetworkType, under JSON keys
 * connected and type. Equality and hashing use both fields.
 */
package app.auth;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class NetworkResult {

    @SerializedName(value = "connected")
    private boolean connected;

    @SerializedName(value = "type")
    @NotNull
    private NetworkType type;

    public NetworkResult(boolean connected, NetworkType type) {
        this.connected = connected;
        this.type = type;
    }

    public final boolean getConnected() {
        return this.connected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkResult)) {
            return false;
        }
        NetworkResult networkResult = (NetworkResult) obj;

        // type is compared by reference, so two results match only when they hold the same
        // NetworkType instance.
        return connected == networkResult.connected &&
                type == networkResult.type;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. For connected
        // true the sum starts at 1231*31 = 38161, and type's hash is then added.
        int hash = (connected ? 1231 : 1237) * 31;
        hash = hash + type.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        return "NetworkResult(connected=" + connected + ", type=" + type + ")";
    }
}
