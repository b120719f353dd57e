/*
 * Checks lazy proxies from ExternalEntityMethodInterceptor against a Person repository that
 * records every id it is asked for and answers null for its first nullAnswers calls. Each test
 * re-registers the repository, replacing the previous one in the shared registry, while asked
 * belongs to the test instance.
 */
package it.syneza.dominate.hibernate.types;

import it.syneza.dominate.Entity;
import it.syneza.dominate.Repository;
import it.syneza.dominate.RepositoryRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ExternalEntityMethodInterceptorTest {

    public static class Person implements Entity<Integer> {
        private Integer id;
        private String name;

        public Person() {
        }

        public Person(Integer id,String name) {
            this.id = id;
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public String greet(String greeting) {
            return greeting+" "+name;
        }
    }

    private final List<Integer> asked = new ArrayList<Integer>();

    private Person lazyPerson(final int nullAnswers) {
        RepositoryRegistry.instance().addRepository(Person.class,new Repository<Integer,Person>() {
            public Person get(Integer id) {
                asked.add(id);
                // With nullAnswers 1, the first call sees size 1 <= 1 and returns null. The second
                // call sees size 2 and returns Ada.
                return asked.size()<=nullAnswers ? null : new Person(id,"Ada");
            }
        });
        return ExternalEntityMethodInterceptor.newLazyExternalEntity(Person.class,7);
    }

    @Test
    public void loadsTheEntityOnceOnFirstCall() {
        Person person = lazyPerson(0);
        // Creating the proxy asks the repository for nothing.
        assertTrue(asked.isEmpty());
        assertEquals(Integer.valueOf(7),person.getId());
        assertEquals("Hello Ada",person.greet("Hello"));
        // Both calls together ask for id 7 exactly once, so the loaded entity is kept for later
        // calls.
        assertEquals(Arrays.asList(7),asked);
    }

    @Test
    public void asksAgainAfterANullAnswer() {
        Person person = lazyPerson(1);
        try {
            person.getId();
            fail();
        } catch (NullPointerException e) {
            // nessuna entità su cui eseguire la chiamata
        }
        assertEquals("Hi Ada",person.greet("Hi"));
        // The null answer is not kept, so the next call asks again and 7 is recorded twice.
        assertEquals(Arrays.asList(7,7),asked);
    }
}
