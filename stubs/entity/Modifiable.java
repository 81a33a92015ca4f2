// Stand-in for the platform: generated entity interface Modifiable.
package entity;

public interface Modifiable {
  Modifier[] getModifiers();
}
