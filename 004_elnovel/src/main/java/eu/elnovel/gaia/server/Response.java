/*
 * Declares the Response type, which has no fields or methods.
 */
package eu.elnovel.gaia.server;

public class Response {

}
