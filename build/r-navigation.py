#!/usr/bin/env python3
"""Adds R.navigation to each generated R.java: the navigation graphs, linked as xml by aapt v1."""
import os, re, sys

root, names = sys.argv[1], sys.argv[2:]
for d, _, fs in os.walk(root):
    if "R.java" not in fs:
        continue
    p = os.path.join(d, "R.java")
    s = open(p).read()
    xml = re.search(r"public static final class xml \{(.*?)\n    \}", s, re.S)
    fields = [l for l in (xml.group(1).splitlines() if xml else []) if re.search(r"\bint (%s)=" % "|".join(names or ["-"]), l)]
    if fields and "class navigation" not in s:
        block = "    public static final class navigation {\n" + "\n".join(fields) + "\n    }\n"
        s = s[:s.rindex("}")] + block + "}\n"
        open(p, "w").write(s)
