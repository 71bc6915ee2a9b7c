package app.client.core.network;

public class NetworkChecker {
}
