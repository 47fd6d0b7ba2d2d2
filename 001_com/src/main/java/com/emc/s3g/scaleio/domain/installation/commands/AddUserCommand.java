/*
 * Creates a user with a role on the MDMs. Jackson builds the command from the dependencies, MDM
 * IPs and MDM password plus a username, a password and a role. The MDM-connection hook forwards
 * the three user fields to addUser, and the log methods report the username, role and MDM IPs. The
 * user's password appears in neither toString nor any log line.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.ecs.api.model.gen.UserRole;
import com.emc.s3g.scaleio.domain.installation.MdmConnection;

import java.text.MessageFormat;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scaleio command to create a new user on the MDM of the SIO system
 */
@XmlRootElement
public class AddUserCommand extends MdmCommand<Void> {

    @NotNull
    private final String username;

    /**
     * The new user's own password, separate from the mdmPassword handed to the superclass.
     */
    @NotNull
    private final String password;

    @NotNull
    private final UserRole role;

    @JsonCreator
    public AddUserCommand(@JsonProperty("dependencies") @Nullable Set<BaseCommand> dependencies,
                          @JsonProperty("mdmIPs") @NotNull Set<String> mdmIPs,
                          @JsonProperty("mdmPassword") @NotNull String mdmPassword,
                          @JsonProperty("username") @NotNull String username,
                          @JsonProperty("password") @NotNull String password,
                          @JsonProperty("role") @NotNull UserRole role) {
        // The MDM settings go to MdmCommand, and the user fields are kept here.
        super(dependencies, mdmIPs, mdmPassword);
        this.username = username;
        this.password = password;
        this.role = role;
    }

    @NotNull
    public String getUsername() {
        return username;
    }

    @JsonIgnore
    @NotNull
    public String getPassword() {
        return password;
    }

    @NotNull
    public UserRole getRole() {
        return role;
    }

    @Override
    protected Void executeMdmCommand(@NotNull final MdmConnection mdmConnection) {
        mdmConnection.addUser(username, password, role);
        return null;
    }

    @Override
    protected void writeStartCommandLog() {
        // The pattern arguments are username {0}, role {1} (formatted through its toString) and
        // the comma-joined MDM IPs {2}.
        if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                bundle.getString("addUserStart"),
                username,
                role,
                StringUtils.join(getMdmIPs(), ",")
        ));
    }

    @Override
    protected void writeEndCommandLog() {
        // Pending or running reaches the default and throws, so this may run only after a terminal
        // state is set.
        switch (getCommandState()) {
            case completed:
                if(operationsLog.isInfoEnabled()) operationsLog.info(MessageFormat.format(
                        bundle.getString("addUserEnd"),
                        username,
                        role,
                        StringUtils.join(getMdmIPs(), ",")
                ));
                break;
            case failed:
                // Failed and aborted append the command's message as {3}, after the same three
                // arguments.
                if(operationsLog.isErrorEnabled()) operationsLog.error(MessageFormat.format(
                        bundle.getString("addUserFailed"),
                        username,
                        role,
                        StringUtils.join(getMdmIPs(), ","),
                        getMessage()
                ));
                break;
            case aborted:
                if(operationsLog.isWarnEnabled()) operationsLog.warn(MessageFormat.format(
                        bundle.getString("addUserAborted"),
                        username,
                        role,
                        StringUtils.join(getMdmIPs(), ","),
                        getMessage()
                ));
                break;
            default:
                throw new IllegalStateException("writeEndCommandLog called on a non completed command");

        }
    }

    @Override
    public String toString() {
        // Lists username and role but leaves out password, so printing the command does not show
        // it.
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(super.toString())
                .append("username", username)
                .append("role", role)
                .toString();
    }
}
