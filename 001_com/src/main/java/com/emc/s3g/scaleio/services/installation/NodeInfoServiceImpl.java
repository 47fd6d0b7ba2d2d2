/*
 * Keeps the latest NodeInfo for each SystemNode in a concurrent map. Entries are set directly, or
 * asynchronously once a NodeQueryCommand finishes. The async path waits for the command, takes its
 * result and stores it through updateNode. A null result fails the returned Future instead of
 * being stored.
 */
package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.NodeInfo;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.commands.CommandState;
import com.emc.s3g.scaleio.domain.installation.commands.NodeQueryCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class NodeInfoServiceImpl implements NodeInfoService {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @NotNull
    private final ConcurrentMap<SystemNode, NodeInfo> nodes = new ConcurrentHashMap<>();

    @NotNull
    @Override
    public Map<SystemNode, NodeInfo> getAllNodeInfo() {
        // Returns the live map itself, so callers see later updates and clear().
        return nodes;
    }

    @Override
    public void updateNode(@NotNull SystemNode node, @NotNull NodeInfo nodeInfo) {
        // The two calls together leave nodeInfo mapped to node: the first inserts when the key is
        // missing, the second overwrites when it is present.
        nodes.putIfAbsent(node, nodeInfo);
        nodes.replace(node, nodeInfo);
    }

    @Override
    @Async
    public Future<Void> asyncUpdateNode(@NotNull NodeQueryCommand nodeQueryCommand) {

        // Loops until the command is either archived or completed. Each round calls
        // waitForComplete and then pauses 500 ms. An interrupt is logged and the loop continues.
        while (!nodeQueryCommand.isArchived() && !nodeQueryCommand.getCommandState().equals(CommandState.completed)) {
            nodeQueryCommand.waitForComplete();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                logger.warn("Exception while sleeping", e);
            }
        }

        NodeInfo nodeInfo = nodeQueryCommand.getResult();
        final SystemNode node = nodeQueryCommand.getNode();

        // Because the method is @Async, this exception reaches the caller through the Future,
        // typically as an ExecutionException on get().
        if (nodeInfo == null) {
            logger.error("Got null result on node query on {}", node);
            throw new IllegalStateException(String.format("Got null result on node query of %s", StringUtils.join(node.getNodeIPs(), ",")));
        }

        updateNode(node, nodeInfo);

        // The Future carries only completion or failure, with no value.
        return null;
    }

    @Override
    public void clear() {
        nodes.clear();
    }
}
