/*
 * Base for commands that do their work on one installation node. executeCommand gets a
 * NodeConnection from the injected factory and passes it to the subclass's executeNodeCommand.
 * Afterwards it closes the connection unless the connection reports itself reusable, on success
 * and on RuntimeException alike. setNodeConnectionFactory must be called before the command
 * executes, or getNodeConnection throws IllegalStateException. A static block creates the shared
 * log folder under the JVM temp directory the first time the class is initialized.
 */
package com.emc.s3g.scaleio.domain.installation.commands;

import com.emc.s3g.scaleio.domain.installation.NodeConnection;
import com.emc.s3g.scaleio.domain.installation.NodeConnectionFactory;
import com.emc.s3g.scaleio.domain.installation.SystemNode;

import java.io.File;
import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for commands running a task on a node
 *
 * @param <T> type returned by command
 */
public abstract class NodeCommand<T> extends BaseCommand<T> {

	@NotNull
	public static final String LOG_FOLDER = System.getProperty("java.io.tmpdir").concat("/scaleio-install-logs/");

	@Nullable
	private NodeConnectionFactory nodeConnectionFactory;

	@NotNull
	private final SystemNode node;

	protected NodeCommand(@Nullable Set<BaseCommand> dependencies, @NotNull SystemNode node) {
		super(dependencies);
		this.node = node;
	}

	static {
		// Runs once, when the class is initialized. mkdirs also creates missing parent folders,
		// and its boolean result is ignored.
		File logFolder = new File(LOG_FOLDER);
		if (!logFolder.exists()) {
			logFolder.mkdirs();
		}
	}

	@NotNull
	public SystemNode getNode() {
		return node;
	}

	public void setNodeConnectionFactory(@Nullable NodeConnectionFactory nodeConnectionFactory) {
		this.nodeConnectionFactory = nodeConnectionFactory;
	}

	@NotNull
	protected NodeConnection getNodeConnection() {
        // The factory stays null until setNodeConnectionFactory is called, so this guard turns
        // that missed step into an IllegalStateException rather than a NullPointerException.
        if (nodeConnectionFactory == null) {
            logger.error("Got a null nodeConnectionFactory. Somebody forgot to call setNodeConnectionFactory.");
            throw new IllegalStateException("Could not execute node command, setNodeConnectionFactory was not called.");
        }
		return nodeConnectionFactory.getNodeConnection(node);
	}

	@Override
	protected T executeCommand() {
		logger.trace("connecting to node ({}) to perform {}", node.getNodeIPs(), getClass().getSimpleName());
		// The connection is obtained outside the try, so a failure here propagates with no close
		// attempt, because there is no connection yet.
		final NodeConnection nodeConnection = getNodeConnection();
        T retVal = null;
        try{
            retVal =  executeNodeCommand(nodeConnection);
        }catch(RuntimeException e){
            logger.trace("Runtime exception ocurr {} while executing node command ( {} ) - connection reusability is {}  handling accordingly (cached / closure)", e.getMessage(), 
                    node.getNodeIPs() + " + " + this.getClass().getSimpleName(), nodeConnection.isReusable());
            closeNonReusableNodeConnection(nodeConnection);
            throw e;
        }

        // Reusable connections are left open here. Only connections reporting isReusable() false
        // are closed.
        closeNonReusableNodeConnection(nodeConnection);
        return retVal;
	}

	/**
	 * Subclasses do their node work here with the connection supplied by executeCommand. They must
	 * not close it themselves, because closing is decided afterwards by reusability.
	 */
	protected abstract T executeNodeCommand(@NotNull NodeConnection nodeConnection);

    @Override
    @JsonIgnore
    public String getTargetNodeDescription() {
        // JsonIgnore keeps this derived text out of the serialized command. The text is the
        // toString of the node's IP collection.
        return getNode().getNodeIPs().toString();
    }

    @Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).appendSuper(super.toString())
				.append("node", node).toString();
	}
        
    protected void closeNonReusableNodeConnection(@NotNull NodeConnection nodeConnection){
		// Errors thrown by close are logged at info and swallowed. A close failure therefore never
		// replaces the command's result or the exception being rethrown.
		if (nodeConnection != null  && !nodeConnection.isReusable()) {
            try{
			logger.trace("disconnecting from node ({}) after performing {}", node.getNodeIPs(), getClass().getSimpleName());
                        nodeConnection.close();                   
                    }catch(Exception e){
                            logger.info("problem while closing connection from node {} error {}" ,node.getNodeIPs(), e.getMessage());
                    }
	}
    }
}
