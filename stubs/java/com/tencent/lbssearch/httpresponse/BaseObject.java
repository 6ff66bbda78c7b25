// Stand-in for the Tencent web-service search SDK (a map server, not served here): the base of its answers.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
    public int status;
    public String message = "";
}
