package app.config;

public final class EndpointPair {

    public ResponseConfig secondary;
    public TextStyle primary;

    public EndpointPair() {
    }
}
