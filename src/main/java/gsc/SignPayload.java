/*
 * The part of a signed answer that Request.checkCodeAndSign reads: the nonce echoed from the
 * request's X-Nonce header.
 */
package gsc;

public class SignPayload {
    public String nonce;
}
