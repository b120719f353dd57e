package it.syneza.dominate;

/**
 * Interfaccia implementata da tutte le specifiche.
 *
 * @param <T> Il tipo degli oggetti a cui si applica la specifica.
 */
public interface Specification<T> {
}
