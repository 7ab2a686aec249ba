package de.ralrorex.hanisauland.handle_data;

/**
 * Checked exception for a request that could not reach the server.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String message){
        super(message);
    }

}
