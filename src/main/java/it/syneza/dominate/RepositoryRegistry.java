/*
 * Keeps one process-wide map from entity class to its repository, reached through instance().
 * addRepository fills the map and getRepository reads it back, cast to the caller's types.
 */
package it.syneza.dominate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Registro dei {@link Repository repository} delle entità.
 */
public class RepositoryRegistry {

    private static final RepositoryRegistry INSTANCE = new RepositoryRegistry();

    /**
     * Registering the same class again replaces the earlier repository. An unregistered class
     * yields null from getRepository.
     */
    private final Map<Class<?>,Repository<?,?>> repositories = new HashMap<Class<?>,Repository<?,?>>();

    private RepositoryRegistry() {
    }

    /**
     * @return Il registro condiviso.
     */
    public static RepositoryRegistry instance() {
        return INSTANCE;
    }

    /**
     * Registra il repository di una classe di entità.
     *
     * @param clazz La classe delle entità.
     * @param repository Il repository.
     */
    public <I extends Serializable,T extends Entity<I>> void addRepository(Class<T> clazz,Repository<I,T> repository) {
        repositories.put(clazz,repository);
    }

    /**
     * @param clazz La classe delle entità.
     * @return Il repository registrato per la classe.
     */
    public <I extends Serializable,T extends Entity<I>> Repository<I,T> getRepository(Class<T> clazz) {
        // Unchecked cast; it holds because addRepository pairs each key class with a Repository of
        // the same T.
        return (Repository<I,T>) repositories.get(clazz);
    }
}
