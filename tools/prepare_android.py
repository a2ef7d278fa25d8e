#!/usr/bin/env python3
"""Android build steps Maven cannot do by itself.
usage: prepare_android.py <basedir> <framework-res.apk>
 1. unpack each AAR copied by maven-dependency-plugin into target/aars/<name>/ (main) or
    target/aars-test/<name>/ (test-only AARs such as androidx.test:monitor)
 2. extract classes.jar (+ libs/*.jar) of main AARs into target/classes, of test AARs into
    target/test-classes -> they are on the compile and test class path
 3. run aapt (v1) over src/main/res + every AAR res (overlays), generating R.java for the app
    package and every library package, and the binary resource package target/voicepacket.ap_"""
import glob, os, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")

def unpack(kind, classes_dir):
    out_root = os.path.join(target, "aars" if kind == "main" else "aars-test")
    dirs = []
    for aar in sorted(glob.glob(os.path.join(target, "aar-files", kind, "*.aar"))):
        d = os.path.join(out_root, os.path.basename(aar)[:-4])
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        jars = [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar"))
        for j in jars:
            if os.path.isfile(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
        dirs.append(d)
    return dirs

main_aars = unpack("main", os.path.join(target, "classes"))
unpack("test", os.path.join(target, "test-classes"))

# Overlay priority: the first -S wins. App res first, then dependents before their dependencies.
PRIORITY = ["com.android.support." + n for n in ["design", "appcompat-v7", "recyclerview-v7", "cardview-v7", "transition"]]
def prio(d):
    n = os.path.basename(d)
    return (PRIORITY.index(n) if n in PRIORITY else len(PRIORITY), n)

res_dirs, packages = [], []
for d in sorted(main_aars, key=prio):
    res = os.path.join(d, "res")
    if os.path.isdir(res) and os.listdir(res):
        res_dirs.append(res)
        packages.append(ET.parse(os.path.join(d, "AndroidManifest.xml")).getroot().get("package"))

gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-I", framework, "-J", gen, "-F", os.path.join(target, "voicepacket.ap_"),
       "-S", os.path.join(base, "src/main/res")]
for r in res_dirs:
    cmd += ["-S", r]
cmd += ["--extra-packages", ":".join(packages)]
print("[aapt] " + " ".join(cmd), flush=True)
sys.exit(subprocess.call(cmd))
