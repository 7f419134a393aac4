/*
 * Response body for a cache refresh, with the message fixed at "ok" and only a getter.
 */
package io.midarix.advanced.codeblock.macro.rest.model;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CacheRefreshOk {

    @XmlElement
    private String message = "ok";

    public String getMessage() {
        return message;
    }

}
