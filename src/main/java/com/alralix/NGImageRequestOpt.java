package com.alralix;

/**
 * Extra options of one pipeline request, handed to the image pipeline with the request.
 */
public class NGImageRequestOpt {
}
