// Stand-in for the platform: who may see a generated entity interface.
package com.elnovio.pl.persistence.codegen.annotation;

public enum InterfaceVisibility {
  PUBLIC, INTERNAL
}
