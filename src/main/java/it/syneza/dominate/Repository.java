package it.syneza.dominate;

import java.io.Serializable;

/**
 * Repository delle entità di un tipo.
 *
 * @param <I> Il tipo dell'identificativo.
 * @param <T> Il tipo dell'entità.
 */
public interface Repository<I extends Serializable,T extends Entity<I>> {

    /**
     * Carica un'entità.
     *
     * @param id L'identificativo dell'entità.
     * @return L'entità trovata.
     */
    T get(I id);
}
