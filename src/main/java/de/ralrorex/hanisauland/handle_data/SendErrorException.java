/*
 * Checked exception that carries nothing but a message.
 */
package de.ralrorex.hanisauland.handle_data;

public class SendErrorException extends Exception {

    public SendErrorException(String message){
        super(message);
    }

}
