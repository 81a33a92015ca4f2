package gw.apd.model;

import entity.APDAttribute;
import entity.APDClause;
import entity.APDCoverable;
import entity.APDDropdownEntry;
import entity.APDExposure;
import entity.APDExposureField;
import entity.APDField;
import entity.APDProduct;
import entity.APDTerm;

import gw.api.locale.DisplayKey;
import gw.api.util.DisplayableException;
import gw.api.util.LocaleUtil;
import gw.entity.ITypeList;
import gw.entity.TypeKey;
import gw.i18n.ILocale;
import gw.internal.gosu.ir.transform.statement.ForEachStatementTransformer;
import gw.internal.gosu.parser.BeanAccess;
import gw.internal.gosu.runtime.GosuRuntimeMethods;
import gw.lang.enhancements.CoreArrayEnhancement;
import gw.lang.function.Function1;
import gw.lang.function.Procedure1;
import gw.lang.reflect.IType;
import gw.lang.reflect.TypeSystem;
import gw.pl.util.GWRunnable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import typekey.LanguageType;

public class APDAttributeEnhancement {

  public static class ProductProcedure extends Procedure1 {

    private final APDAttribute attribute;

    public ProductProcedure(APDAttribute attribute) {
      this.attribute = attribute;
    }

    public final void invoke(Object product1) {
      final APDProduct product = (APDProduct) product1;
      {
        {
          // One-element arrays let the anonymous callbacks below read and assign these values.
          final APDProduct[] productRef = {product};
          final APDDropdownEntry[] ddCode = new APDDropdownEntry[1];
          final APDDropdownEntry[] codes = attribute == null ? null : attribute.getCodes();
          if (codes == null) {
            throw new NullPointerException();
          }
          // Reusing an entry with the same code means running this again for a product updates its
          // entry instead of adding a second one.
          ddCode[0] = (APDDropdownEntry) CoreArrayEnhancement.firstWhere(codes, (Function1) new Function1() {
            public Boolean invoke(Object code2) {
              final APDDropdownEntry code = (APDDropdownEntry) code2;
              return __extensionEquals(code == null ? null : code.getCode(), productRef[0] == null ? null : productRef[0].getCodeIdentifier());
            }
          });
          if ((ddCode[0] == null)) {
            {
              ddCode[0] = APDAttributeEnhancement.addDropdownEntry(attribute);
              ddCode[0].setCode(productRef[0] == null ? null : productRef[0].getCodeIdentifier());
            }
          }
          {
            // Every product entry gets sequence 0, so products do not impose any order among
            // themselves.
            ddCode[0].setSequence(0);
          }
          // Set the localized name and description for every language
          {
            {
              final Iterator<LanguageType> l = ForEachStatementTransformer.makeIterator(LocaleUtil.getAllLanguages(), true);
              if (l != null) {
                while (l.hasNext()) {
                  final LanguageType language = (LanguageType) l.next();
                  {
                    final ILocale locale = LocaleUtil.toLanguage(language);
                    {
                      // The getters are evaluated inside the language switch, so each language
                      // stores the product's name and description as they read in that language.
                      LocaleUtil.runAsCurrentLanguage(locale, new GWRunnable() {
                        public void run() {
                          ddCode[0].setName(productRef[0] == null ? null : productRef[0].getName());
                          ddCode[0].setDescription(productRef[0] == null ? null : productRef[0].getDescription());
                          return;
                        }
                      });
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    private final boolean __extensionEquals(Object x, Object y) {
      return (x == y || (x != null && x.equals(y)));
    }

  }

  public static class TypecodeProcedure extends Procedure1 {

    private final APDAttribute attribute;
    private final HashSet[] escapedTypecodes;
    private final int[] seq;
    private final ITypeList[] typeLists;

    public TypecodeProcedure(APDAttribute attribute, HashSet[] escapedTypecodes, int[] seq, ITypeList[] typeLists) {
      this.attribute = attribute;
      this.escapedTypecodes = escapedTypecodes;
      this.seq = seq;
      this.typeLists = typeLists;
    }

    public final void invoke(Object tk1) {
      final TypeKey tk = (TypeKey) tk1;
      {
        // Replace '-', '.' and ':' in the typecode with '_'
        final String[] escapedCode = {(tk == null ? null : tk.getCode()).replaceAll("[-.:]", "_")};
        // The set is shared across invocations, so two typecodes that escape to the same code (for
        // example "a-b" and "a.b" both become "a_b") fail on the second one instead of overwriting
        // one entry.
        if (!escapedTypecodes[0].add(escapedCode[0])) {
          {
            {
              throw new DisplayableException(DisplayKey.get("Web.APDValidation.Attribute.DuplicateEscapedTypelistCodes", (typeLists[0] == null ? null : typeLists[0].getRelativeName()), escapedCode[0]));
            }
          }
        }
        final APDDropdownEntry[] ddCode = new APDDropdownEntry[1];
        final APDDropdownEntry[] codes = attribute == null ? null : attribute.getCodes();
        if (codes == null) {
          throw new NullPointerException();
        }
        // Only the first entry with a matching code is updated; a later entry with the same code
        // keeps its old values.
        ddCode[0] = (APDDropdownEntry) CoreArrayEnhancement.firstWhere(codes, (Function1) new Function1() {
          public Boolean invoke(Object code2) {
            final APDDropdownEntry code = (APDDropdownEntry) code2;
            return __extensionEquals(code == null ? null : code.getCode(), escapedCode[0]);
          }
        });
        if ((ddCode[0] == null)) {
          {
            ddCode[0] = APDAttributeEnhancement.addDropdownEntry(attribute);
            ddCode[0].setCode(escapedCode[0]);
          }
        }
        {
          // The sequence is reassigned even on a reused entry, so the dropdown order always
          // follows the order in which typecodes are passed in.
          ddCode[0].setSequence(seq[0]);
        }
        // Set the localized name and description for every language
        {
          {
            final Iterator<LanguageType> l = ForEachStatementTransformer.makeIterator(LocaleUtil.getAllLanguages(), true);
            if (l != null) {
              while (l.hasNext()) {
                final LanguageType language = (LanguageType) l.next();
                {
                  final ILocale locale = LocaleUtil.toLanguage(language);
                  {
                    LocaleUtil.runAsCurrentLanguage(locale, new GWRunnable() {
                      public void run() {
                        ddCode[0].setName(tk == null ? null : tk.getDisplayName());
                        ddCode[0].setDescription(tk == null ? null : tk.getDescription());
                        return;
                      }
                    });
                  }
                }
              }
            }
          }
        }
        // Incremented only after a typecode is fully applied, so successive typecodes get
        // consecutive sequences starting from the caller's value; a duplicate code throws before
        // this and leaves the counter unchanged.
        seq[0] = seq[0] + 1;
      }
    }

    private final boolean __extensionEquals(Object x, Object y) {
      return (x == y || (x != null && x.equals(y)));
    }

  }

  /**
   * Swaps with the sibling whose sequence is exactly one lower, e.g. 3 and 2 become 2 and 3. If no
   * sibling has that value (the first one, or a gap in the numbering), nothing changes. A null
   * target, or one with no parent, throws NullPointerException.
   */
  public static void moveUp(APDAttribute target) {
    final APDAttribute attr = target == null ? null : target;
    final APDAttribute[] siblings = attr == null ? null : getSiblingAttributes(attr);
    if (siblings == null) {
      throw new NullPointerException();
    }
    APDAttribute previous = (APDAttribute) CoreArrayEnhancement.firstWhere(siblings,
        (Function1) new Function1() {
          public Boolean invoke(Object previous2) {
            final APDAttribute previous = (APDAttribute) previous2;
            return Objects.equals(previous == null ? null : previous.getSequence(),
                attr.getSequence() - 1);
          }
        });
    if (previous != null) {
      attr.setSequence(attr.getSequence() - 1);
      previous.setSequence(previous.getSequence() + 1);
    }
  }

  /**
   * Mirror of moveUp: swaps with the sibling whose sequence is exactly one higher and does nothing
   * when there is none.
   */
  public static void moveDown(APDAttribute target) {
    final APDAttribute attr = target == null ? null : target;
    final APDAttribute[] siblings = attr == null ? null : getSiblingAttributes(attr);
    if (siblings == null) {
      throw new NullPointerException();
    }
    APDAttribute next = (APDAttribute) CoreArrayEnhancement.firstWhere(siblings,
        (Function1) new Function1() {
          public Boolean invoke(Object next2) {
            final APDAttribute next = (APDAttribute) next2;
            return Objects.equals(next == null ? null : next.getSequence(),
                attr.getSequence() + 1);
          }
        });
    if (next != null) {
      next.setSequence(next.getSequence() - 1);
      attr.setSequence(attr.getSequence() + 1);
    }
  }

  /**
   * Return the list of all "other attributes" for this Attribute: the fields of its exposure, the terms of its clause
   * or the fields of its coverable. Since these attributes all have a getSequence() method, they are logically
   * interchangeable
   *
   * @return the list of sibling attributes, as an array
   * @throws IllegalStateException if the attribute is of none of these types
   */
  public static APDAttribute[] getSiblingAttributes(APDAttribute target) {
    APDAttribute attr = target;
    // A null target maps to the void type, which matches no branch and so ends in
    // IllegalStateException.
    IType T = attr == null ? TypeSystem.get(void.class) : GosuRuntimeMethods.typeof(attr);
    APDAttribute[] answer = null;
    // The match is on the exact runtime type, so a subtype of these entities also falls through to
    // the exception. The returned array is null when the parent is missing, and otherwise includes
    // the target itself.
    if (BeanAccess.areValuesEqual(T, exposureFieldType())) {
      final APDExposureField f = (APDExposureField) target;
      final APDExposure exposure = f == null ? null : f.getExposure();
      answer = exposure == null ? null : exposure.getFields();
    } else if (BeanAccess.areValuesEqual(T, termType())) {
      final APDTerm t = (APDTerm) target;
      final APDClause clause = t == null ? null : t.getClause();
      answer = clause == null ? null : clause.getTerms();
    } else if (BeanAccess.areValuesEqual(T, fieldType())) {
      final APDField f = (APDField) target;
      final APDCoverable coverable = f == null ? null : f.getCoverable();
      answer = coverable == null ? null : coverable.getFields();
    } else {
      throw new IllegalStateException("Unknown type of APDAttribute \"" + T + "\"");
    }

    return answer;
  }

  // ---------------------------------------------------------------------
  // Entity type lookups

  private static IType fieldType() {
    // The type is looked up by name on every call, not cached.
    return TypeSystem.getByFullName("entity.APDField", "_default_");
  }

  private static IType exposureType() {
    return TypeSystem.getByFullName("entity.APDExposure", "_default_");
  }

  private static IType exposureFieldType() {
    return TypeSystem.getByFullName("entity.APDExposureField", "_default_");
  }

  private static IType clauseType() {
    return TypeSystem.getByFullName("entity.APDClause", "_default_");
  }

  private static IType termType() {
    return TypeSystem.getByFullName("entity.APDTerm", "_default_");
  }

}
