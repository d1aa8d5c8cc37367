#!/usr/bin/env python3
"""The app module's Android steps, run by Maven before kotlinc and javac.

1. Gathers the sources that are in the build into TARGET/in-build (hard links): every file under
   src/main/java that out-of-build.txt does not list, and the stand-ins under stubs/.
2. Runs Debian's aapt over src/main/res and the unpacked AAR resources: R for the app's package, the
   resources apk and the merged symbol table.
3. Writes each library's R (its own R.txt, with the merged values) and compiles every R with javac into
   TARGET/classes, so kotlinc finds them on its class path.
4. Writes com/android/tools/test_config.properties for Robolectric's binary resources.
The manifest that aapt and Robolectric read is src/main/AndroidManifest.xml merged with the libraries'
manifests (their permissions, components and meta-data), as Android's build would merge them.

    python3 android/build.py TARGET
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
AARS = os.path.join(ROOT, "android-libs", "target", "aar")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
APP_ASSETS = os.path.join(ROOT, "src", "main", "assets")
APP_PACKAGE = "com.ixbevik.spark"
# packages of the project's own libraries whose code reads an R of their own
OWN_PACKAGES = ["com.ixbevik.controls"]


def out_of_build():
    out = set()
    path = os.path.join(ROOT, "out-of-build.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                out.add(os.path.normpath(line))
    return out


def gather():
    dest = os.path.join(target, "in-build")
    shutil.rmtree(dest, ignore_errors=True)
    skip = out_of_build()
    for src_root in ("src/main/java", "stubs"):
        base = os.path.join(ROOT, src_root)
        for d, dirs, files in os.walk(base):
            if d == os.path.join(ROOT, "stubs"):
                dirs[:] = [x for x in dirs if x != "robolectric"]  # the host's shadows: test sources
            for f in files:
                if not f.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(d, f), ROOT)
                if rel in skip:
                    continue
                p = os.path.join(dest, src_root.replace("/", "_"), os.path.relpath(os.path.join(d, f), base))
                os.makedirs(os.path.dirname(p), exist_ok=True)
                os.link(os.path.join(d, f), p)


def libraries():
    libs = []
    for name in sorted(os.listdir(AARS)):
        d = os.path.join(AARS, name)
        m = os.path.join(d, "AndroidManifest.xml")
        pkg = re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read()).group(1) if os.path.exists(m) else None
        libs.append((pkg, os.path.join(d, "res"), os.path.join(d, "R.txt")))
    return libs


ANDROID = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"


def merge_manifest(libs):
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", TOOLS)
    root = ET.parse(MANIFEST).getroot()
    app = root.find("application")
    name = "{%s}name" % ANDROID
    have = {(e.tag, e.get(name)): e for e in list(root) + list(app)}
    for pkg, res, _ in libs:
        m = os.path.join(os.path.dirname(res), "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        text = open(m, encoding="utf-8").read().replace("${applicationId}", APP_PACKAGE)
        lib = ET.fromstring(text)
        children = [(root, e) for e in lib if e.tag in ("uses-permission", "queries")]
        children += [(app, e) for e in (lib.find("application") if lib.find("application") is not None else [])]
        for parent, e in children:
            n = e.get(name)
            if n and n.startswith("."):
                e.set(name, pkg + n)
            for el in e.iter():
                for a in [a for a in el.attrib if a.startswith("{%s}" % TOOLS)]:
                    del el.attrib[a]
            key = (e.tag, e.get(name))
            if key in have:
                # a component that several libraries declare gets the meta-data of each
                known = {(c.tag, c.get(name)) for c in have[key]}
                have[key].extend(c for c in e if (c.tag, c.get(name)) not in known)
                continue
            have[key] = e
            parent.append(e)
    merged = os.path.join(target, "AndroidManifest.xml")
    ET.ElementTree(root).write(merged, encoding="utf-8", xml_declaration=True)
    return merged


def symbols(path):
    table = {}
    for line in open(path, encoding="utf-8"):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(pkg, wanted, merged, gen):
    by_type = {}
    for (t, n) in wanted:
        if (t, n) in merged:
            by_type.setdefault(t, []).append((n,) + merged[(t, n)])
    lines = [f"package {pkg};", "", "public final class R {"]
    for t in sorted(by_type):
        lines.append(f"  public static final class {t} {{")
        for n, kind, value in sorted(by_type[t]):
            if kind == "int[]":
                lines.append(f"    public static final int[] {n} = {value.replace('{', '{ ')};")
            else:
                lines.append(f"    public static final int {n} = {value};")
        lines.append("  }")
    lines.append("}")
    p = os.path.join(gen, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, "w", encoding="utf-8").write("\n".join(lines) + "\n")
    return p


def resources():
    gen, sym = os.path.join(target, "generated-r"), os.path.join(target, "r-symbols")
    for d in (gen, sym):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    libs = libraries()
    manifest = merge_manifest(libs)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", sym]
    if os.path.isdir(APP_RES):
        cmd += ["-S", APP_RES]
    if os.path.isdir(APP_ASSETS):
        cmd += ["-A", APP_ASSETS]
    for _, res, _ in libs:
        if os.path.isdir(res):
            cmd += ["-S", res]
    subprocess.run(cmd, check=True)
    merged = symbols(os.path.join(sym, "R.txt"))
    files = [os.path.join(gen, *APP_PACKAGE.split("."), "R.java")]
    done = {APP_PACKAGE}
    for pkg, _, rtxt in libs:
        if pkg and pkg not in done and os.path.exists(rtxt):
            done.add(pkg)
            files.append(write_r(pkg, symbols(rtxt), merged, gen))
    for pkg in OWN_PACKAGES:
        if pkg not in done:
            files.append(write_r(pkg, merged, merged, gen))
    # a fresh classes folder: classes of a file that has left the build must not stay on the class path
    classes = os.path.join(target, "classes")
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    argfile = os.path.join(target, "r-files.txt")
    open(argfile, "w").write("\n".join(files))
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", classes, "@" + argfile], check=True)
    props = os.path.join(classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    open(props, "w").write(f"android_resource_apk={os.path.join(target, 'resources.ap_')}\n"
                           f"android_merged_manifest={manifest}\n"
                           f"android_custom_package={APP_PACKAGE}\n")


gather()
resources()
