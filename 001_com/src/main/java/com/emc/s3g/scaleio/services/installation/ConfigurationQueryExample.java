package com.emc.s3g.scaleio.services.installation;

import com.emc.s3g.scaleio.domain.installation.InstallationState;
import com.emc.s3g.scaleio.domain.installation.NodeInfoService;
import com.emc.s3g.scaleio.domain.installation.OrchestratorService;
import com.emc.s3g.scaleio.domain.installation.SystemNode;
import com.emc.s3g.scaleio.domain.installation.configuration.Configuration;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Example: loads the services context with its settings, queries the configuration of the system
 * that an MDM runs, then queries its nodes through their LIAs, and prints both.
 * Arguments: MDM IP, MDM password, LIA password.
 */
public class ConfigurationQueryExample {
    /**
     * Needs three arguments. Reading them inside the try means a short argument list still closes
     * the context.
     */
    public static void main(String[] args) throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("scaleio-services.xml");
        try {
            OrchestratorService orchestrator = context.getBean(OrchestratorService.class);
            // The installation state is set to query before either query runs.
            context.getBean(StateService.class).setInstallationState(InstallationState.query);

            // The single MDM IP goes in as a one-element set, and args[1] is the MDM password.
            orchestrator.queryConfiguration(new HashSet<>(Arrays.asList(args[0])), args[1], true);
            // The result is read back from ConfigurationQueryService, not returned by the
            // orchestrator.
            Configuration configuration = context.getBean(ConfigurationQueryService.class).getConfiguration();
            ObjectMapper json = new ObjectMapper();
            System.out.println("Configuration: " + json.writeValueAsString(configuration));

            // The nodes of a queried configuration have no credentials: they are reached through their LIA.
            for (SystemNode node : configuration.getAllDistinctNodes()) {
                node.setLiaPassword(args[2]);
            }
            // This must come after the loop above, so that every node carries the LIA password.
            orchestrator.queryNodes(configuration, true);
            System.out.println("Nodes: " + json.writeValueAsString(context.getBean(NodeInfoService.class).getAllNodeInfo().values()));
        } finally {
            // Closes the context even when a query or an argument lookup throws.
            context.close();
        }
    }
}
