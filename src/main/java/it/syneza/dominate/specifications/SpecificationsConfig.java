package it.syneza.dominate.specifications;

import it.syneza.dominate.Specification;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

/**
 * Classe per l'uso del file di properties delle specifiche.
 */
public class SpecificationsConfig {

    private static final String SPECIFICATIONS_PROPERTIES = "specifications.properties";
    private static final String DEFAULT_SPECIFICATIONS_PROPERTIES = "/it/syneza/dominate/specifications/specifications.properties";
    private static final String MERGING_SPECIFICATIONS_PROPERTIES = "mergeSpecifications.properties";

    private static final Collection<String> pluggedSpecifications = new ArrayList<String>();

    private static Properties configurationProperties;

    private SpecificationsConfig() {
    }

    /**
     * Aggiunge un referenziamento ad un file di properties contenente alcune specifiche.
     *
     * @param configFileName Il nome del file.
     */
    public static synchronized void addSpecificationConfig(String configFileName) {
        // Dropping the cached properties makes the next lookup reload every file, including the
        // one added here.
        configurationProperties = null;
        pluggedSpecifications.add(configFileName);
    }

    /**
     * Cerca all'interno del file di properties delle specifiche le classi registrate
     * con una chiave che inizia con il nome della classe passata.
     * @param baseClass La {@link Class classe base} di cui si vogliono cercare le {@link Class sottoclassi}.
     * @return Le classi trovate.
     * @param <T> Il tipo della {@link Specification specifica} della quale devono essere sottoclassi.
     */
    public static <T extends Specification<?>> Collection<Class<? extends T>> getSpecificationClasses(Class<T> baseClass) {
        String prefix = baseClass.getName();
        Collection<Class<? extends T>> result = new ArrayList<Class<? extends T>>();
        Properties p = getConfigurationProperties();
        for (String curr: p.stringPropertyNames()) {
            // Matching is by plain prefix, so keys for any class whose name starts with the same
            // text also match. Result order follows stringPropertyNames and has no defined order.
            if (curr.startsWith(prefix)) {
                try {
                    result.add((Class<? extends T>)Class.forName(p.getProperty(curr)));
                } catch (ClassNotFoundException e) {
                    // One unresolvable class name aborts the whole lookup.
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }

    private static synchronized Properties getConfigurationProperties() {
        if (configurationProperties==null) {
            Properties loaded = new Properties();
            // The relative name is resolved against this class's package; the absolute default is
            // used only when it is absent.
            InputStream resourceStream = SpecificationsConfig.class.getResourceAsStream(SPECIFICATIONS_PROPERTIES);
            if (resourceStream==null) {
                resourceStream = SpecificationsConfig.class.getResourceAsStream(DEFAULT_SPECIFICATIONS_PROPERTIES);
            }
            loadProperties(loaded, resourceStream);
            // Each later load overwrites keys already present, so merge entries override the base
            // file and plugged files override both.
            InputStream mergingStream = SpecificationsConfig.class.getResourceAsStream(MERGING_SPECIFICATIONS_PROPERTIES);
            if (mergingStream!=null) {
                loadProperties(loaded, mergingStream);
            }
            // Plugged files load in the order they were added; missing ones are skipped silently.
            for (String curr: pluggedSpecifications) {
                InputStream pluggedStream = SpecificationsConfig.class.getResourceAsStream(curr);
                if (pluggedStream!=null) {
                    loadProperties(loaded, pluggedStream);
                }
            }
            configurationProperties = loaded;
        }
        return configurationProperties;
    }

    /**
     * The stream is closed in every case, even when loading fails.
     */
    private static void loadProperties(Properties properties, InputStream resourceStream) {
        try {
            try {
                properties.load(resourceStream);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } finally {
            try {
                if (resourceStream!=null) resourceStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Reinizializza l'oggetto.
     */
    public static synchronized void reset() {
        configurationProperties = null;
        pluggedSpecifications.clear();
    }
}
