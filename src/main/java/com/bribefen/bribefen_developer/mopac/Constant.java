/*
 * Static constants for two timeout values, a server base address and a folder path.
 */
package com.bribefen.bribefen_developer.mopac;

public class Constant {
    //Connection Timeout
    public static final long API_CONNECTION_TIMEOUT = 1201;
     public static final long API_READ_TIMEOUT = 901;

    //Url
   public static final String BASE_URL= "http://library-server.example/";
  public static final String SERVER_main_folder = "developer/";
}
