/*
 * Holds one backmsg string, readable through a getter and never set here.
 */
package com.velrovio.moudle;

public class XiuGaiMoudle {
    private String backmsg;

    public String getBackmsg() {
        return backmsg;
    }
}
