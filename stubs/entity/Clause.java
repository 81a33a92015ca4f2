// Stand-in for the platform: generated entity interface Clause.
package entity;

public interface Clause {

}
