/*
 * HTTP-style verbs, each paired with an ACTION_ variant, used in request map keys.
 */
package com.emc.s3g.scaleio.services;

public enum RequestActions {

    GET,
    ACTION_GET,
    POST,
    ACTION_POST,
    PUT,
    ACTION_PUT,
    DELETE,
    ACTION_DELETE
}
