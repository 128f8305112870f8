"""Writes one R class per library package, holding only that library's symbols with the app's ids (as a
Gradle build would), from aapt's R.txt and each AAR's R.txt. com.luck.picture.lib.R gets the app's symbols
too, as `aapt --extra-packages` would: the app reads its own resources through it."""
import os, re, sys

rtxt, aars, outdir = sys.argv[1:4]
app = {}
for line in open(rtxt):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    app[(typ, name)] = (kind, value)
EXTRA = {'com.luck.picture.lib'}

def write(pkg, keys):
    body = {}
    for typ, name in keys:
        if (typ, name) in app:
            kind, value = app[(typ, name)]
            body.setdefault(typ, []).append('    public static %s %s = %s;' % (kind, name, value))
    d = os.path.join(outdir, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ in sorted(body):
            f.write('  public static final class %s {\n%s\n  }\n' % (typ, '\n'.join(sorted(body[typ]))))
        f.write('}\n')

packages = {}
for lib in sorted(os.listdir(aars)):
    man, sym = os.path.join(aars, lib, 'AndroidManifest.xml'), os.path.join(aars, lib, 'R.txt')
    if not (os.path.exists(man) and os.path.exists(sym)):
        continue
    m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
    if not m:
        continue
    keys = packages.setdefault(m.group(1), set())
    for line in open(sym):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            keys.add((parts[1], parts[2]))
for pkg, keys in packages.items():
    write(pkg, keys | set(app) if pkg in EXTRA else keys)
