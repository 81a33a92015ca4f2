package gw.api.productmodel;

/**
 * An offering of a product: a preset selection of its lines and clauses.
 */
public interface Offering {
  /**
   * What the offering selects of a product model object: a selection of the given class, found
   * by the object's key (its public id); null when the offering selects nothing of it.
   */
  <S> S getSelection(Class<S> selectionClass, String key);
}
