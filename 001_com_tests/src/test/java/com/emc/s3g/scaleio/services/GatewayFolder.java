/*
 * Builds a gateway folder in a new temporary directory from classpath copies of
 * gatewayUser.properties and four mapping tables. It points the folder's MDM keys at a
 * StandInServer and loads the services context over it. Tests may change the folder with update
 * and addRow before calling load, since the context reads the folder while it is built.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.StandInServer;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * A writable gateway folder holding the shipped settings and mapping tables, pointed at a stand-in,
 * and the services context loaded over it.
 */
public class GatewayFolder {
    public final File dir;

    public GatewayFolder(StandInServer server, boolean configured) throws Exception {
        dir = new File(Files.createTempDirectory("gw").toFile(), "gateway");
        new File(dir, "requestMapping").mkdirs();
        new File(dir, "logs").mkdirs();
        for (String name : new String[]{"gatewayUser.properties", "requestMapping/typeMethodAction.csv",
                "requestMapping/classSetter.csv", "requestMapping/objectMaps.csv", "requestMapping/response.csv"}) {
            try (InputStream in = getClass().getResourceAsStream("/" + name)) {
                Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Properties settings = new Properties();
        // An unconfigured folder leaves the MDM address list empty; a configured one points it at
        // the loopback MDM.
        settings.setProperty("mdm.ip.addresses", configured ? "127.0.0.1" : "");
        settings.setProperty("mdm.port", Integer.toString(server.mdmPort));
        settings.setProperty("mdm.default.actor.port", Integer.toString(server.actorPort));
        update(settings);
    }

    /** Sets keys in the folder's gatewayUser.properties. */
    public void update(Properties settings) throws Exception {
        File file = new File(dir, "gatewayUser.properties");
        Properties all = new Properties();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            all.load(in);
        }
        // Keys given here overwrite same-named keys from the file; store then rewrites the whole
        // file and keeps none of its comments or key order.
        all.putAll(settings);
        try (java.io.OutputStream out = Files.newOutputStream(file.toPath())) {
            all.store(out, null);
        }
    }

    /** Adds a row to one of the mapping tables. */
    public void addRow(String table, String row) throws Exception {
        // APPEND without CREATE needs the table to exist already; the leading newline keeps the
        // row off the end of a last line that has no line break.
        Files.write(new File(dir, "requestMapping/" + table).toPath(), ("\n" + row + "\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
    }

    public ClassPathXmlApplicationContext load() {
        // gateway.dir is set only while the context is built, then cleared even if building
        // throws, so it does not leak into later contexts in the same JVM.
        System.setProperty("gateway.dir", dir.toURI().toString());
        try {
            return new ClassPathXmlApplicationContext("scaleio-services.xml");
        } finally {
            System.clearProperty("gateway.dir");
        }
    }
}
