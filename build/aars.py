#!/usr/bin/env python3
"""Unpacks each AAR in target/aar-files: its classes (classes.jar, libs/*.jar) into target/classes,
its manifest and a copy of its res/ into target/aar/<name>, the res mended only where Debian's
aapt v1 can't link it. Prints the -S folders and the packages for aapt."""
import io, os, re, shutil, sys, zipfile

def mend(path):
    """aapt v1 knows no <id> tag in values, no forward @id/ in layouts, no android: attribute given a format or named twice in a styleable."""
    text = src = open(path, encoding="utf-8").read()
    if "/values" in path:
        text = re.sub(r"<id\b", '<item type="id"', text)
        def once(m):
            seen = set()
            def keep(a):
                if a.group(1) in seen:
                    return ""
                seen.add(a.group(1))
                return a.group(0)
            return re.sub(r'<attr name="(android:[^"]+)"\s*/>', keep, m.group(0))
        text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
        for a in NEWER:  # newer than the API 29 framework: a local attr keeps the styleable's field name
            text = text.replace('<attr name="android:%s"/>' % a, '<attr format="%s" name="android_%s"/>' % (NEWER[a], a), 1)
            text = text.replace('<attr name="android:%s"/>' % a, '<attr name="android_%s"/>' % a)
        text = re.sub(r"<declare-styleable.*?</declare-styleable>", once, text, flags=re.S)
    elif "/layout" in path:
        text = text.replace('"@id/', '"@+id/')
    if text != src:
        open(path, "w", encoding="utf-8").write(text)


NEWER = {"lStar": "float"}
T = "target"
out = os.path.join(T, "aar")
shutil.rmtree(out, ignore_errors=True)
dirs, pkgs = [], []
for f in sorted(os.listdir(os.path.join(T, "aar-files"))):
    name = f[:-4]
    z = zipfile.ZipFile(os.path.join(T, "aar-files", f))
    base = os.path.join(out, name)
    for e in z.namelist():
        if e == "classes.jar" or (e.startswith("libs/") and e.endswith(".jar")):
            with zipfile.ZipFile(io.BytesIO(z.read(e))) as j:
                for c in j.namelist():
                    if not c.startswith("META-INF/") and not c.endswith("/"):
                        j.extract(c, os.path.join(T, "classes"))
        elif e.startswith("res/") and not e.endswith("/") or e == "AndroidManifest.xml":
            z.extract(e, base)
            if e.startswith("res/") and e.endswith(".xml"):
                mend(os.path.join(base, e))
    m = re.search(r'package="([^"]+)"', open(os.path.join(base, "AndroidManifest.xml")).read())
    if m:
        pkgs.append(m.group(1))
    if os.path.isdir(os.path.join(base, "res")):
        dirs.append(os.path.join(base, "res"))
print(" ".join(dirs))
print(":".join(pkgs))
