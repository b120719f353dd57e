/*
 * Checks SpecificationsConfig lookups of the implementation classes keyed under a specification
 * interface, read from properties resources whose contents the assertions assume. By default Base
 * lists A and B, and Other lists O. Each test starts from reset(), so files plugged by an earlier
 * test do not carry over into the next.
 */
package it.syneza.dominate.specifications;

import it.syneza.dominate.Specification;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class SpecificationsConfigTest {

    public interface Base extends Specification<Object> {
    }

    public interface Other extends Specification<Object> {
    }

    public interface Missing extends Specification<Object> {
    }

    public static class A implements Base {
    }

    public static class B implements Base {
    }

    public static class C implements Base {
    }

    public static class O implements Other {
    }

    @Before
    public void reset() {
        SpecificationsConfig.reset();
    }

    /**
     * Compared as sets, so the order in which the config returns the classes does not matter.
     */
    private static HashSet<Class<?>> classesOf(Class<? extends Specification<?>> baseClass) {
        return new HashSet<Class<?>>(SpecificationsConfig.getSpecificationClasses(baseClass));
    }

    private static HashSet<Class<?>> setOf(Class<?>... classes) {
        return new HashSet<Class<?>>(Arrays.asList(classes));
    }

    @Test
    public void findsTheClassesKeyedUnderTheBaseType() {
        assertEquals(setOf(A.class,B.class),classesOf(Base.class));
        assertEquals(setOf(O.class),classesOf(Other.class));
    }

    @Test
    public void pluggedFilesOverrideUntilReset() {
        assertEquals(setOf(A.class,B.class),classesOf(Base.class));
        // A file name with no matching resource is accepted without error. The plugged file then
        // replaces B with C for Base until reset.
        SpecificationsConfig.addSpecificationConfig("absent.properties");
        SpecificationsConfig.addSpecificationConfig("plugged.properties");
        assertEquals(setOf(A.class,C.class),classesOf(Base.class));
        SpecificationsConfig.reset();
        assertEquals(setOf(A.class,B.class),classesOf(Base.class));
    }

    @Test
    public void aFailedLoadIsNotKept() {
        SpecificationsConfig.addSpecificationConfig("malformed.properties");
        // Asked twice: the second lookup fails again, so a broken load is retried rather than
        // cached.
        for (int i=0; i<2; i++) {
            try {
                classesOf(Base.class);
                fail();
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Test
    public void unknownClassFailsTheLookup() {
        try {
            classesOf(Missing.class);
            fail();
        } catch (RuntimeException e) {
            // Only the cause is pinned down; the wrapping exception type is left open.
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }
}
