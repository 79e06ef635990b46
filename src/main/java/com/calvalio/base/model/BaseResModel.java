/*
 * Fields every SDK server answer carries: code (as text), message, server_message, and
 * custom_message, which the client fills with the text it shows.
 */
package com.calvalio.base.model;

public class BaseResModel {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
}
