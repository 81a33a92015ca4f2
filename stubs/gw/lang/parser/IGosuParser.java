// Stand-in for the platform: parses a script against a symbol table.
package gw.lang.parser;

import gw.lang.parser.exceptions.ParseResultsException;

public interface IGosuParser {
  IStatement parseStatements(IScriptPartId partId) throws ParseResultsException;
}
