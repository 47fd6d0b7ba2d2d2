/*
 * Holds a node's optional domain, user name and password. The values are set once by the
 * constructor, which Jackson also uses to build instances from the properties domain, userName and
 * password.
 */
package com.emc.s3g.scaleio.domain.installation;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fields are not final, but nothing besides the constructor assigns them.
 */
@XmlRootElement
public class NodeCredentials {
    @Nullable
    private String domain;

    @NotNull
    private String userName;

    @NotNull
    private String password;

    @JsonCreator
    public NodeCredentials(@JsonProperty("domain") @Nullable String domain,
                              @JsonProperty("userName") @NotNull String userName,
                              @JsonProperty("password") @NotNull String password) {
        this.domain = domain;
        this.userName = userName;
        this.password = password;
    }


    @Nullable
    public String getDomain() {
        return domain;
    }

    @NotNull
    public String getUserName() {
        return userName;
    }

    @NotNull
    public String getPassword() {
        return password;
    }


    @Override
    public String toString() {
        // Only the domain and userName are appended, so the password never appears in this output.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("domain", domain)
                .append("userName", userName)
                .toString();
    }
}
