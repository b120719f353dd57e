/*
 * Registers a Customer repository in the shared registry, then builds lazy Customer proxies for
 * ids 1 and 2 and prints their id and name. Finally it plugs a specification properties file and
 * prints the classes listed for DiscountSpecification. The repository is registered first so that
 * it is already in place when a proxy first loads its Customer.
 */
import it.syneza.dominate.Entity;
import it.syneza.dominate.Repository;
import it.syneza.dominate.RepositoryRegistry;
import it.syneza.dominate.Specification;
import it.syneza.dominate.hibernate.types.ExternalEntityMethodInterceptor;
import it.syneza.dominate.specifications.SpecificationsConfig;

/**
 * Esempio d'uso della libreria.
 */
public class Example {

    public static class Customer implements Entity<Long> {
        private Long id;
        private String name;

        public Customer() {
        }

        public Customer(Long id,String name) {
            this.id = id;
            this.name = name;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public interface DiscountSpecification extends Specification<Customer> {
    }

    public static class LoyalCustomerDiscount implements DiscountSpecification {
    }

    public static class NewCustomerDiscount implements DiscountSpecification {
    }

    public static void main(String[] args) {
        // Each get prints a line, so the output shows when an id is actually loaded. A new
        // Customer is built on every call, and nothing is cached at this level.
        RepositoryRegistry.instance().addRepository(Customer.class,new Repository<Long,Customer>() {
            public Customer get(Long id) {
                System.out.println("loading customer "+id);
                return new Customer(id,"Customer "+id);
            }
        });
        for (long id=1; id<=2; id++) {
            // The proxy is built from just the class and the id; the interceptor test checks that
            // the entity is loaded on the first method call, not here.
            Customer customer = ExternalEntityMethodInterceptor.newLazyExternalEntity(Customer.class,id);
            System.out.println(customer.getId()+": "+customer.getName());
        }
        // The file is plugged before the lookup, so its entries take part in the result,
        // overriding the defaults as the specifications test checks.
        SpecificationsConfig.addSpecificationConfig("/example-specifications.properties");
        for (Class<? extends DiscountSpecification> curr: SpecificationsConfig.getSpecificationClasses(DiscountSpecification.class)) {
            System.out.println(curr.getName());
        }
    }
}
